/*
 * Small UI helpers: showing or hiding a view, copying text to the clipboard, and showing a toast.
 * showToast$default fills in the omitted longDelay argument before calling showToast.
 */
package com.soltanex.dr_ayman_abdalla;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

public final class UiUtils {
    public static final void setVisible(View view, boolean visible) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // A hidden view is GONE, so it takes no layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static final void copyToClipboard(Context context, String text) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(text, "text");
        // The service lookup can return null, and in that case the copy quietly does nothing.
        ClipboardManager clipboard = ContextCompat.getSystemService(context, ClipboardManager.class);
        if (clipboard != null) {
            // The clip label is fixed, and only the text itself is the copied content.
            clipboard.setPrimaryClip(ClipData.newPlainText("Plaintext", text));
        }
    }

    // Bit 1 of the mask means longDelay was omitted and defaults to false
    public static void showToast$default(Context context, String message, boolean longDelay, int mask, Object marker) {
        // Example: mask 2 forces longDelay to false whatever value was passed, while mask 0 keeps
        // the value given by the caller.
        if ((mask & 2) != 0) {
            longDelay = false;
        }
        showToast(context, message, longDelay);
    }

    public static final void showToast(Context context, String message, boolean longDelay) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(message, "message");
        // longDelay selects LENGTH_LONG, and otherwise LENGTH_SHORT is used.
        Toast.makeText(context, message, longDelay ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
