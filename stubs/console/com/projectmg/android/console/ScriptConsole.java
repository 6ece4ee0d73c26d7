// The console: the Cocos game's script side played from standard input, with Android hosted by
// Robolectric. Each line "name argument..." sends script event name with the rest of the line as
// its argument; host lines start with '!'. Events dispatched to script print as "name argument",
// what the device shows prints after them with a leading '#'. Logs go to standard error.
package com.projectmg.android.console;

import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Runs as a Robolectric test so the app has an Android environment, and main starts that test
 * itself. The one test launches the activity and then reads standard input until it ends. Each
 * line becomes one Script call, and its returned events print before the device lines gathered
 * since the previous step.
 */
@RunWith(RobolectricTestRunner.class)
public class ScriptConsole {
    private static final String HOST_LINES = "host lines: !choose <idToken> | !cancel | !grant | !deny"
            + " | !push <json data> | !token <token> | !intent <json extras> | !back | !expire";

    /**
     * Failure traces go to standard error, so standard output keeps only event and device lines;
     * the exit code is 0 on success and 1 otherwise.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(ScriptConsole.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void session() throws Exception {
        // Launching before the first device() call lets what the app shows at startup print ahead
        // of any input.
        Script.launch();
        print(Script.device());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            // Lines in the shape of the '#' device output are skipped as input.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            // For "login  abc " trimmed to "login  abc", the name is "login" and the argument is
            // "abc"; for "!back" the argument is "".
            int space = line.indexOf(' ');
            String name = space < 0 ? line : line.substring(0, space);
            String arg = space < 0 ? "" : line.substring(space + 1).trim();
            print(name.startsWith("!") ? host(name, arg) : Script.send(name, arg));
            print(Script.device());
        }
    }

    private static List<String> host(String name, String arg) throws Exception {
        switch (name) {
            // An empty argument passes "" as the id token, which still answers with an account;
            // only "!cancel" passes null and cancels.
            case "!choose":
                return Script.chooseAccount(arg);
            case "!cancel":
                return Script.chooseAccount(null);
            case "!grant":
            case "!deny":
                return Script.answerPermission(name.equals("!grant"));
            case "!push":
                return Script.push(strings(arg));
            case "!token":
                return Script.newToken(arg);
            case "!intent":
                Intent intent = new Intent();
                strings(arg).forEach(intent::putExtra);
                return Script.newIntent(intent);
            case "!back":
                return Script.back();
            case "!expire":
                return Script.expireSession();
            // An unknown host line prints the usage and still returns any pending events.
            default:
                System.err.println(HOST_LINES);
                return Script.events();
        }
    }

    /**
     * An empty argument reads as {}. Malformed JSON throws, which ends the session and fails the
     * test.
     */
    private static Map<String, String> strings(String json) throws Exception {
        JSONObject object = new JSONObject(json.isEmpty() ? "{}" : json);
        Map<String, String> map = new HashMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, object.getString(key));
        }
        return map;
    }

    /**
     * Flushing after each batch makes output appear as soon as each input line is handled, even
     * when standard output is piped.
     */
    private static void print(List<String> lines) {
        lines.forEach(System.out::println);
        System.out.flush();
    }
}
