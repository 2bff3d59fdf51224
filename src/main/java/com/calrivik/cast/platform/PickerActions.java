/*
 * Implements CastActions by forwarding each action to the same-named method on the held
 * CastViewModel, except connect, which calls the CastController singleton directly and passes the
 * stored Context. The class keeps no state of its own beyond the two public final fields set by
 * its constructor.
 */
package com.calrivik.cast.platform;

import android.content.Context;

import com.calrivik.cast.domain.CastDevice;

public final class PickerActions implements CastActions {
    public final CastViewModel viewModel;
    public final Context context;

    public PickerActions(CastViewModel viewModel, Context context) {
        this.viewModel = viewModel;
        this.context = context;
    }

    @Override
    public void startScan() {
        viewModel.startScan();
    }

    @Override
    public void submitPairCode(String code) {
        viewModel.submitPairCode(code);
    }

    @Override
    public void connect(CastDevice device) {
        // Only this method reads the context field, and it passes a literal false as the third
        // argument.
        CastController.INSTANCE.connect(context, device, false);
    }

    @Override
    public void disconnect() {
        viewModel.disconnect();
    }

    @Override
    public void openLocalNetworkSettings() {
        viewModel.openLocalNetworkSettings();
    }

    @Override
    public void startMirroring() {
        viewModel.startMirroring();
    }

    @Override
    public void stopMirroring() {
        viewModel.stopMirroring();
    }
}
