/*
 * Routes one NavController and a flags word to one of fifteen screen recompose helpers, chosen by
 * kind, when invoked with a Composer and a boxed int. Every branch has the same shape: the stored
 * controller and flags go first, then the Composer and the unboxed second argument, and the
 * helper's return value comes back unchanged. Kinds 0 to 13 each name one screen, and every other
 * value, negative ones included, reaches the score screen helper, so a new screen needs its own
 * case before the default.
 */
package com.tornerix.guardio.ui.presentation.barcodescanner;

import androidx.compose.runtime.Composer;

import androidx.navigation.NavController;

import com.tornerix.guardio.ui.presentation.enviroment.ChangeEnviromentScreenKt;
import com.tornerix.guardio.ui.presentation.expire.ExpireScreenKt;
import com.tornerix.guardio.ui.presentation.gashtzani.GashtzaniScreenKt;
import com.tornerix.guardio.ui.presentation.gashtzani.noghtei.GashtNoghteiScreenKt;
import com.tornerix.guardio.ui.presentation.gashtzani.track.GashtTrackingScreenKt;
import com.tornerix.guardio.ui.presentation.home.tabs.HomeTabPageKt;
import com.tornerix.guardio.ui.presentation.login.LoginScreenKt;
import com.tornerix.guardio.ui.presentation.password.ChangePasswordScreenKt;
import com.tornerix.guardio.ui.presentation.profile.ProfileScreenKt;
import com.tornerix.guardio.ui.presentation.recordreport.list.ReportedListScreenKt;
import com.tornerix.guardio.ui.presentation.recordreport.textreport.TextReportScreenKt;
import com.tornerix.guardio.ui.presentation.recordreport.voicereport.VoiceReportScreenKt;
import com.tornerix.guardio.ui.presentation.reportlist.ReportedPatrolScreenKt;
import com.tornerix.guardio.ui.presentation.score.ScoreScreenKt;

import kotlin.jvm.functions.Function2;

public final class ScreenRouterLambda implements Function2 {
    public final int kind;
    /**
     * Despite its name, state is the NavController that every screen helper receives as its first
     * argument.
     */
    public final NavController state;
    public final int flags;

    /**
     * The parameter order is controller, flags, kind; swapping the two ints still compiles but
     * sends a wrong flags word and picks another screen.
     */
    public ScreenRouterLambda(NavController state, int flags, int kind) {
        this.kind = kind;
        this.state = state;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        // The second argument must be a non-null Integer, since every branch unboxes it with
        // intValue.
        switch (this.kind) {
            case 0:
                return BarcodeScannerKt.billScanner$lambda$3(this.state, this.flags, (Composer) arg0, ((Integer) arg1).intValue());
            case 1:
                return ChangeEnviromentScreenKt.renderChangeEnviromentScreen$lambda$5(this.state, this.flags, (Composer) arg0, ((Integer) arg1).intValue());
            case 2:
                return ExpireScreenKt.recomposeExpireScreen$lambda$1(this.state, this.flags, (Composer) arg0, ((Integer) arg1).intValue());
            case 3:
                return GashtzaniScreenKt.recomposeGashtzaniScreen$lambda$7(this.state, this.flags, (Composer) arg0, ((Integer) arg1).intValue());
            case 4:
                return GashtNoghteiScreenKt.gashtNoghteiScreenEntry$lambda$10(this.state, this.flags, (Composer) arg0, ((Integer) arg1).intValue());
            case 5:
                return GashtTrackingScreenKt.invokeGashtTrackingScreen$lambda$8(this.state, this.flags, (Composer) arg0, ((Integer) arg1).intValue());
            case 6:
                return HomeTabPageKt.renderHomeTabPage$lambda$6(this.state, this.flags, (Composer) arg0, ((Integer) arg1).intValue());
            case 7:
                return LoginScreenKt.callLoginScreen$lambda$9(this.state, this.flags, (Composer) arg0, ((Integer) arg1).intValue());
            case 8:
                return ChangePasswordScreenKt.invokeChangePasswordScreen$lambda$3(this.state, this.flags, (Composer) arg0, ((Integer) arg1).intValue());
            case 9:
                return ProfileScreenKt.rerunProfileScreen$lambda$8(this.state, this.flags, (Composer) arg0, ((Integer) arg1).intValue());
            case 10:
                return ReportedListScreenKt.reportedListScreenRecomposed$lambda$10(this.state, this.flags, (Composer) arg0, ((Integer) arg1).intValue());
            case 11:
                return TextReportScreenKt.pictureScreen$lambda$4(this.state, this.flags, (Composer) arg0, ((Integer) arg1).intValue());
            case 12:
                return VoiceReportScreenKt.renderVoiceReportScreen$lambda$3(this.state, this.flags, (Composer) arg0, ((Integer) arg1).intValue());
            case 13:
                return ReportedPatrolScreenKt.verifiedPatrolListScreenRecomposer$lambda$7(this.state, this.flags, (Composer) arg0, ((Integer) arg1).intValue());
            default:
                // Kind 14 and any value outside 0 to 13 arrive here, so an out-of-range kind shows
                // the score screen rather than failing.
                return ScoreScreenKt.guardPerformanceScreen$lambda$15(this.state, this.flags, (Composer) arg0, ((Integer) arg1).intValue());
        }
    }
}
