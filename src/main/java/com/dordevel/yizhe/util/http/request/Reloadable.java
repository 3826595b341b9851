package com.dordevel.yizhe.util.http.request;

/**
 * Contract for loaders that can be re-run and that hand results to a BaseRequest.LoadListener of
 * the same type.
 */
public interface Reloadable<T> {
	void reload();

	void setLoadListener(BaseRequest.LoadListener<T> listener);
}
