/*
 * Launches the Intent wrapped in a click broadcast's "realIntent" extra, such as the one
 * JpushReceiver attaches to its notifications. Only explicit targets in this app's own package are
 * started. URI grant flags are stripped, NEW_TASK is added because a receiver has no task of its
 * own, and start failures are logged.
 */
package com.galretix.business.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ClickReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if(null != intent){
    		Intent realIntent = intent.getParcelableExtra("realIntent");
    		if(null != realIntent){
    			ComponentName component = realIntent.getComponent();
    			if(component == null || !context.getPackageName().equals(component.getPackageName())){
    				return;
    			}
    			// Clearing the selector keeps resolution on the checked component.
    			realIntent.setSelector(null);
    			realIntent.setFlags(realIntent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
    					| Intent.FLAG_GRANT_WRITE_URI_PERMISSION
    					| Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
    					| Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
    			realIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    			if(realIntent != null){
    				 try {
    					 context.startActivity(realIntent);
    					 }catch (Exception e) {  
                     Log.e("ClickReceiver", e.toString());  
                     }  
    			}
    		}
    	}
	}

}
