/*
 * Forwards SDK events to an optional AdEventListener: a code with a message, a plain message, or a
 * status step. A null listener is ignored. Any exception the listener throws is caught and logged
 * with a code unique to each method (249, 244, 252), so a faulty listener cannot break the caller.
 */
package net.zalrino.android;

class ListenerNotifier {
	static void notifyCodeAndMessage(AdEventListener listener, int code, String message) {
		if(listener != null){
			try{
				listener.onProgress(code, message);
			}catch(Exception e){
				AdLog.logErrorCode(e.getMessage(), 249);
			}
		}
	}
	
	static void notifyMessage(AdEventListener listener, String message){
        if (listener != null) {
            try {
            	listener.onMessage(message);
            } catch (Exception e) {
            	AdLog.logErrorCode(e.getMessage(), 244);
            }
        }
    }
	
	static void notifyStatus(AdEventListener listener, int status, String message){
		if(listener != null){
			try{
				listener.onProgressStep(status, message);
			}catch(Exception e){
				AdLog.logErrorCode(e.getMessage(), 252);
			}
		}
	}
}
