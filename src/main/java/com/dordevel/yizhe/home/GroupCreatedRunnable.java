/*
 * UI-thread step after a doctor chat group is created; it hides the progress dialog, sets
 * RESULT_CODE on the picker and closes it.
 */
package com.dordevel.yizhe.home;

class GroupCreatedRunnable implements Runnable {
	final CreateDoctorGroupRunnable	parent;

	GroupCreatedRunnable(CreateDoctorGroupRunnable createDoctorGroupRunnable) {
		this.parent = createDoctorGroupRunnable;
	}

	@Override
	public void run() {
		parent.activity.dismissProgress();
		parent.activity.setResult(MultiChoiceDoctorActivity.RESULT_CODE);
		parent.activity.finish();
	}
}
