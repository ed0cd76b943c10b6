/*
 * Lists the sign-up methods and converts their integer codes, 0 to 2, into constants.
 */
package com.pelnorix.cardif.ui.models.enums;

public enum RegistrationType {

    EMAIL, FACEBOOK, VK;


    public static RegistrationType from(int type) {

        RegistrationType registrationType;

        switch (type) {
            case 0:
                registrationType = RegistrationType.EMAIL;
                break;
            case 1:
                registrationType = RegistrationType.FACEBOOK;
                break;
            case 2:
                registrationType = RegistrationType.VK;
                break;
            // Unknown codes such as 3 or -1 fall back to EMAIL, so afterwards they cannot be told
            // apart from 0.
            default:
                registrationType = RegistrationType.EMAIL;
                break;
        }

        return registrationType;
    }
}
