// Stand-in for the Google sign-in client: its sign-in intent opens the host's account chooser,
// which answers with an "idToken" extra (or cancels); sign-out only logs.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent(ACTION_SIGN_IN).setPackage(context.getPackageName());
        if (options.getServerClientId() != null) {
            intent.putExtra("serverClientId", options.getServerClientId());
        }
        return intent.putExtra("requestEmail", options.isEmailRequested());
    }

    public Task<Void> signOut() {
        Log.d("GoogleSignInClient", "signOut");
        return Task.forResult(null);
    }
}
