/*
 * Receives patient status pages for PatientStatusManager and passes one list to the caller's
 * StatusCallback. Cache pages go to extraStatuses, and non-empty network pages go to
 * patientStatuses and are delivered at once.
 */
package com.dordevel.yizhe.patient;

import com.dordevel.yizhe.util.http.model.PatientStatusModel;
import com.dordevel.yizhe.util.http.request.BaseRequest;

class StatusLoadCallback implements BaseRequest.LoadListener<PatientStatusModel> {
    final PatientStatusManager owner;

    private final PatientStatusManager.StatusCallback callback;
    /**
     * Both flags persist across the callbacks of one request; once either is set, onSuccess stops
     * falling back to extraStatuses.
     */
    boolean hasError;
    boolean hasData;

    StatusLoadCallback(PatientStatusManager owner, PatientStatusManager.StatusCallback callback) {
        this.owner = owner;
        this.callback = callback;
        hasError = false;
        hasData = false;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(int pageflag, int errCode, String errMsg) {
        // With no network list yet, the caller gets the cached list, which may be null; otherwise
        // it gets the earlier network list.
        if ((this.owner.patientStatuses == null) || (this.owner.patientStatuses.size() == 0)) {
            this.hasError = true;
            if (this.callback != null) {
                this.callback.onStatusLoaded(this.owner.extraStatuses);
            }
        } else if (this.callback != null) {
            this.callback.onStatusLoaded(this.owner.patientStatuses);
        }

    }

    @Override
    public void onSuccess(int pageflag, PatientStatusModel obj) {
        if (pageflag == BaseRequest.PAGE_CACHE_LOAD) {
        	owner.extraStatuses = obj.data;
        }
        if ((obj != null) && (obj.data != null) && (obj.data.size() > 0) && (pageflag != BaseRequest.PAGE_CACHE_LOAD)) {
        	owner.patientStatuses = obj.data;
            this.hasData = true;
            if (this.callback != null) {
                this.callback.onStatusLoaded(this.owner.patientStatuses);
            }
        }
        // Example: a cache page of two items sets extraStatuses and is delivered here. A later
        // non-empty network page is delivered above and sets hasData, so this is skipped.
        if (!this.hasData && !this.hasError && this.callback != null) {
            this.callback.onStatusLoaded(this.owner.extraStatuses);
        }
    }
}
