/*
 * Bundles a Profile with car and user photo file values and old and new passwords into one
 * immutable settings object.
 */
package com.pelnorix.cardif.ui.models;

public class Settings {

    public final Profile profile;
    public final String filePhotoCar;
    public final String filePhotoUser;
    public final String oldPassword;
    public final String newPassword;

    public Settings(String filePhotoCar, String filePhotoUser, String oldPassword, String newPassword, Profile profile) {
        this.filePhotoCar = filePhotoCar;
        this.filePhotoUser = filePhotoUser;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.profile = profile;
    }

    /**
     * This profile-only variant sets every file and password value to an empty string, not null.
     */
    public Settings(Profile profile) {
        this.filePhotoCar = "";
        this.filePhotoUser = "";
        this.oldPassword = "";
        this.newPassword = "";
        this.profile = profile;
    }

}
