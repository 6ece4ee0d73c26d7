// Stand-in for the resource storage upload scenes; callers match a file type against the ordinal.
package com.garbelix.resourcestorage.bean;

public enum OPSUploadScene {
    AvatarUpload,
    ChatImageUpload
}
