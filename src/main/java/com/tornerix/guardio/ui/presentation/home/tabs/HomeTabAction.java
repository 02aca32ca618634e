/*
 * Wraps a HomeTabViewModel in a no-argument action that refreshes (selector 0) or loads (any other
 * selector) through the matching page helper.
 */
package com.tornerix.guardio.ui.presentation.home.tabs;

public final class HomeTabAction implements ta.a_2 {
    public final int $r8$classId;
    public final HomeTabViewModel $viewModel;

    /**
     * The same view model is passed either way; only the selector differs.
     */
    public HomeTabAction(HomeTabViewModel homeTabViewModel, int i) {
        this.$r8$classId = i;
        this.$viewModel = homeTabViewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                return HomeTabPageKt$HomeTabPage$3.onRefresh(this.$viewModel);
            default:
                return HomeTabPageKt.onLoad(this.$viewModel);
        }
    }
}
