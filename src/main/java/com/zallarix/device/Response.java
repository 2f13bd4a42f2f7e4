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
			String[] arr = result.split(",");
			code = Integer.parseInt(arr[0]);
			message = com.zallarix.device.DeviceIdentifier.decryptWithDefaultKey( arr[1]);
		}
    }
    @Override
    public String toString() {
    	String m = message == null ? "" : message;
    	return "Response{code=" + code + ", msg=" + m + "}";
    }
}
