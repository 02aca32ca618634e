/*
 * Builds the app's navigation host, which maps each type-safe Route to its screen composable and
 * hands every screen the same NavHostController. The video report flow goes from the camera to the
 * gallery and preview screens and carries an openSource value through each route. When the preview
 * is saved, that value decides which earlier screen the back stack returns to. A NavDestination
 * extension tests whether a destination belongs to a given Route by comparing route strings.
 */
package com.tornerix.guardio.ui.navgraph

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import com.tornerix.guardio.ui.presentation.barcodescanner.BarcodeScanner
import com.tornerix.guardio.ui.presentation.enviroment.ChangeEnviromentScreen
import com.tornerix.guardio.ui.presentation.expire.ExpireScreen
import com.tornerix.guardio.ui.presentation.gashtzani.GashtzaniScreen
import com.tornerix.guardio.ui.presentation.gashtzani.noghtei.GashtNoghteiScreen
import com.tornerix.guardio.ui.presentation.gashtzani.track.GashtTrackingScreen
import com.tornerix.guardio.ui.presentation.home.HomeScreen
import com.tornerix.guardio.ui.presentation.login.LoginScreen
import com.tornerix.guardio.ui.presentation.message.MessageScreen
import com.tornerix.guardio.ui.presentation.password.ChangePasswordScreen
import com.tornerix.guardio.ui.presentation.recordreport.list.ReportedListScreen
import com.tornerix.guardio.ui.presentation.recordreport.textreport.TextReportScreen
import com.tornerix.guardio.ui.presentation.recordreport.videoreport.OpenVideoReportSource
import com.tornerix.guardio.ui.presentation.recordreport.videoreport.camera.CameraScreen
import com.tornerix.guardio.ui.presentation.recordreport.videoreport.gallery.GalleryScreen
import com.tornerix.guardio.ui.presentation.recordreport.videoreport.preview.PreviewScreen
import com.tornerix.guardio.ui.presentation.recordreport.voicereport.VoiceReportScreen
import com.tornerix.guardio.ui.presentation.reportlist.ReportedPatrolScreen
import com.tornerix.guardio.ui.presentation.score.ScoreScreen
import model.MessageUi

@Composable
fun NavGraph(modifier: Modifier, navController: NavHostController, startDestination: Any) {
    NavHost(
        navController = navController,
        startDestination = startDestination,
        modifier = modifier
    ) {
        composable<Route.LoginScreenRoute> {
            LoginScreen(navController = navController)
        }
        composable<Route.HomeRoute> {
            // The home screen receives this outer controller as mainNavController, so it can leave
            // to any destination in this graph.
            HomeScreen(mainNavController = navController)
        }
        composable<Route.MessageRoute> {
            // toRoute rebuilds the typed MessageRoute from the back stack entry's arguments, and
            // its fields are copied into a MessageUi for the screen.
            val args = it.toRoute<Route.MessageRoute>()
            MessageScreen(
                navController = navController,
                MessageUi(args.body, args.seenCount, args.createdBy)
            )
        }
        composable<Route.GashtzaniRoute> {
            GashtzaniScreen(navController = navController)
        }
        composable<Route.GashtNoghteiRoute> {
            GashtNoghteiScreen(navController = navController)
        }
        composable<Route.GashtTrackingRoute> {
            GashtTrackingScreen(navController = navController)
        }
        composable<Route.BarcodeScannerRoute> {
            BarcodeScanner(navController = navController)
        }
        composable<Route.ReportedPatrolRoute> {
            ReportedPatrolScreen(navController = navController)
        }
        composable<Route.TextReportRoute> {
            TextReportScreen(navController = navController)
        }
        composable<Route.VoiceReportRoute> {
            VoiceReportScreen(navController = navController)
        }
        composable<Route.VideoReportRoute> {
            // openSource comes from the route that opened the camera and is passed on to
            // GalleryRoute and PreviewRoute, so it survives Camera to Gallery to Preview.
            val args = it.toRoute<Route.VideoReportRoute>()
            CameraScreen(openGallery = { -> navController.navigate(Route.GalleryRoute(args.openSource)) },
                openPreview = { path -> navController.navigate(Route.PreviewRoute(path, args.openSource)) },
                onBackPressed = { -> navController.popBackStack() }
            )
        }
        composable<Route.GalleryRoute> {
            val args = it.toRoute<Route.GalleryRoute>()
            // The gallery only forwards the openSource it received; it never changes it.
            GalleryScreen(
                onBackPressed = { -> navController.popBackStack() },
                openPreview = { path -> navController.navigate(Route.PreviewRoute(path, args.openSource)) },
            )
        }
        composable<Route.PreviewRoute> {
            PreviewScreen(
                onSaved = { openSource ->
                    val source = OpenVideoReportSource.from(openSource)
                    when (source) {
                        // With inclusive = false, popBackStack removes every entry above the
                        // target and leaves the target on top, so the camera, gallery and preview
                        // screens are dropped together. If the target is not on the back stack,
                        // nothing is popped.
                        OpenVideoReportSource.REPORTED_LIST_ROUTE -> navController.popBackStack(
                            Route.ReportedListRoute, inclusive = false
                        )

                        // This branch expects GashtNoghteiRoute to still be below the video
                        // screens, for example after a flow that started from the point patrol
                        // screen.
                        OpenVideoReportSource.GASHT_NOGHTEI_ROUTE -> navController.popBackStack(
                            Route.GashtNoghteiRoute, inclusive = false
                        )

                        OpenVideoReportSource.GASHT_TRACK_ROUTE -> navController.popBackStack(
                            Route.GashtTrackingRoute, inclusive = false
                        )
                    }
                },
                onBackPressed = { -> navController.popBackStack() }
            )
        }
        // ReportedListRoute is also a pop target for saved videos whose source is
        // REPORTED_LIST_ROUTE.
        composable<Route.ReportedListRoute> {
            ReportedListScreen(navController = navController)
        }
        composable<Route.ScoreRoute> {
            ScoreScreen(navController = navController)
        }
        composable<Route.ChangeEnviromentRoute> {
            ChangeEnviromentScreen(navController = navController)
        }
        composable<Route.ChangePasswordRoute> {
            ChangePasswordScreen(navController = navController)
        }
        composable<Route.ExpireRoute> {
            ExpireScreen(navController = navController)
        }
    }
}

/**
 * Returns true only when the destination's route string exactly equals the Route class's canonical
 * name. A route whose string also carries argument placeholders will therefore not match.
 */
fun NavDestination.isEqual(route: Route): Boolean =
    this.route == route.javaClass.canonicalName
