/*
 * Holds a parsed server reply; code stays -1000000 and message null when the text is null or
 * empty, which fetchWithRetry treats as failure.
 */
package com.zallarix.device;

class Response {
	public int code = -1000000;
	public String message = null;


	public Response(String result) {
		parse(result);
	}

    // Expected form: "<code>,<encrypted message>"
    public void parse(String result) {
		if (result != null && !result.equals("")) {
			// Text after a second comma is dropped, and text without any comma throws
			// ArrayIndexOutOfBoundsException.
			String[] parts = result.split(",");
			code = Integer.parseInt(parts[0]);
			message = DeviceIdentifier.decryptWithDefaultKey( parts[1]);
		}
    }
    @Override
    public String toString() {
    	String m = message == null ? "" : message;
    	return "Response{code=" + code + ", msg=" + m + "}";
    }
}
