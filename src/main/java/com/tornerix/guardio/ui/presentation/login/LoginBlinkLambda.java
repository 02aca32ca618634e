/*
 * Holds a flag, an int and one value in $s, then forwards them with the call's two arguments to
 * the login button, the profile logout button or the blink picture box. The second argument is
 * unboxed to int before the switch, so a null there throws NullPointerException whichever branch
 * would run.
 */
package com.tornerix.guardio.ui.presentation.login;

import J0.o_2;

import com.tornerix.guardio.ui.presentation.profile.ProfileScreenKt;
import com.tornerix.guardio.ui.presentation.recordreport.videoreport.camera.components.BlinkPictureBoxKt;

import java.io.File;

import ta.n_2;

public final class LoginBlinkLambda implements n_2 {
    public final int $r8$classId;
    public final int $flags;
    public final boolean $flags1;
    public final Object $s;

    /**
     * Fixes selector 2, so $s is a File and the default branch runs.
     */
    public LoginBlinkLambda(File file, boolean z, int i) {
        this.$r8$classId = 2;
        this.$s = file;
        this.$flags1 = z;
        this.$flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int classId = this.$r8$classId;
        o_2 composer = (o_2) obj;
        int intValue = (Integer) obj2;
        switch (classId) {
            case 0:
                return LoginScreenKt.callLoginButton(this.$flags1, (ta.a_2) this.$s, this.$flags, composer, intValue);
            case 1:
                // Cases 0 and 1 need the other constructor, which stores an a_2 callback in $s.
                return ProfileScreenKt.rerunLogoutButton(this.$flags1, (ta.a_2) this.$s, this.$flags, composer, intValue);
            default:
                boolean z = this.$flags1;
                // The File comes first here, while the two button branches pass the flag first.
                return BlinkPictureBoxKt.recomposeBlinkPictureBox((File) this.$s, z, this.$flags, composer, intValue);
        }
    }

    public LoginBlinkLambda(boolean z, ta.a_2 function0, int i, int i2) {
        this.$r8$classId = i2;
        this.$flags1 = z;
        this.$s = function0;
        this.$flags = i;
    }
}
