/*
 * Packages the arguments for one of three two-argument calls: restarting the home nav graph,
 * rerunning the profile content or a gallery placeholder entry. Fields are held as Object or
 * Function and cast back in invoke, so the types held in $b, $user, $label and $onBack depend on
 * the selector. One constructor fixes the selector and types for the profile case; the other takes
 * them generically.
 */
package com.tornerix.guardio.ui.presentation.home.navigation;

import J0.o_2;

import U3.K_2;

import V0.p_2;

import com.tornerix.guardio.ui.presentation.profile.ProfileScreenKt;
import com.tornerix.guardio.ui.presentation.profile.viewmodel.ProfileViewModel;
import com.tornerix.guardio.ui.presentation.recordreport.videoreport.gallery.GalleryScreenKt;

import k0.B0_2;

import kotlin.Function;

import ta.k_2;
import ta.n_2;

public final class HomeNavigationLambda implements n_2 {
    public final int $r8$classId;
    public final Object $b;
    public final int $flags;
    public final Object $label;
    public final p_2 $m;
    public final Function $onBack;
    public final int $s;
    public final Object $user;

    /**
     * Fixes selector 1: $b holds the profile state, $user the B0_2 value, $onBack an a_2 callback
     * and $label a k_2 callback, matching the casts in case 1.
     */
    public HomeNavigationLambda(p_2 modifier, ProfileViewModel.ProfileState profileState, B0_2 scrollState, ta.a_2 function0, k_2 function1, int i, int i2) {
        this.$r8$classId = 1;
        this.$m = modifier;
        this.$b = profileState;
        this.$user = scrollState;
        this.$onBack = function0;
        this.$label = function1;
        this.$flags = i;
        this.$s = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$r8$classId) {
            case 0:
                // Case 0 expects two K_2 values, a String label and an a_2 callback; the default
                // case expects n_2 values in both $user and $onBack.
                return HomeNavGraphKt.homeNavGraphRestart(this.$m, (K_2) this.$b, (K_2) this.$user, (String) this.$label, (ta.a_2) this.$onBack, this.$flags, this.$s, (o_2) obj, (Integer) obj2);
            case 1:
                return ProfileScreenKt.rerunProfileContent(this.$m, (ProfileViewModel.ProfileState) this.$b, (B0_2) this.$user, (ta.a_2) this.$onBack, (k_2) this.$label, this.$flags, this.$s, (o_2) obj, (Integer) obj2);
            default:
                return GalleryScreenKt.PlaceholderImageEntry(this.$m, this.$b, (n_2) this.$user, (String) this.$label, (n_2) this.$onBack, this.$flags, this.$s, (o_2) obj, (Integer) obj2);
        }
    }

    /**
     * Used for selector 0 and the default branch; $label is a String here, so case 1 would throw
     * ClassCastException casting it to k_2.
     */
    public HomeNavigationLambda(p_2 modifier, Object obj, Object obj2, String str, Function function, int i, int i2, int i3) {
        this.$r8$classId = i3;
        this.$m = modifier;
        this.$b = obj;
        this.$user = obj2;
        this.$label = str;
        this.$onBack = function;
        this.$flags = i;
        this.$s = i2;
    }
}
