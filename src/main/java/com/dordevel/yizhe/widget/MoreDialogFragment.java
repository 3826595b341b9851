package com.dordevel.yizhe.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A list of options in a dialog (take a photo, pick from the album...): the chosen one goes to
 * the listener with its position and label.
 */
public class MoreDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

	public interface ItemClickListener {
		void onOptionSelected(int which, String item);

		void onDialogDismissed();
	}

	private Context context;
	private String[] items;
	private ItemClickListener listener;

	/** For the framework, which recreates the dialog after a rotation or a process restore. */
	public MoreDialogFragment() {
	}

	public MoreDialogFragment(Context context, String[] items, ItemClickListener listener) {
		this.context = context;
		this.items = items == null ? new String[0] : items;
		this.listener = listener;
		Bundle args = new Bundle();
		args.putStringArray("items", this.items);
		setArguments(args);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Recreated by the framework: the items come back from the arguments, and the host
		// activity is the context and, when it listens, the listener.
		if (context == null) {
			context = getActivity();
			items = getArguments().getStringArray("items");
			if (context instanceof ItemClickListener) {
				listener = (ItemClickListener) context;
			}
		}
		return new AlertDialog.Builder(context).setItems(items, this).setNegativeButton("取消", null).create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which >= 0 && listener != null) {
			listener.onOptionSelected(which, items[which]);
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if (listener != null) {
			listener.onDialogDismissed();
		}
	}
}
