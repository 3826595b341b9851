// Stand-in for an obfuscated class of the loopj async-http library: its JsonHttpResponseHandler.
package com.b.a.a;

import com.loopj.android.http.JsonHttpResponseHandler;

public class s extends JsonHttpResponseHandler {
}
