package device.metrics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.util.ArrayList;
import java.util.List;

/**
 * battery level and charging state,
 * keep track of a rolling set of snapshots
 * and provide a serialized string of it
 */
public class BatteryLog {
	
	private static BatteryLog instance = null;
	private Context context = null;
	private List<String> records = new ArrayList<String>();
	
	private BatteryLog(Context context) {
		this.context = context;
	}
	
	public static BatteryLog getInstance(Context context) {
    	if (instance==null) {
    		synchronized (BatteryLog.class) {
    			if (instance==null) instance = new BatteryLog(context);
    		}
        }
    	return instance;
	}
	
	/**
     * Gets the current battery level.
     */
    public int getBatteryLevel() {
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if(batteryIntent == null) {
            return -1;
        }
    	
    	int rawData = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        int levelValue = Math.round((float) rawData / scale * 100.0F * 10.0F);
        return levelValue/10;
    }
    
    /***
     * Gatters the plugged state
     */
    public int getPluggedState(){
    	Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if(batteryIntent == null) { return -1; }
    	return batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
    }
    
    /**
     * serialize a single battery snapshot
     */
    @SuppressLint("DefaultLocale")
	public String snapshot() {
    	int level = -1, plugged = 0;
    	try {
	    	synchronized (this) {
	    		plugged = getPluggedState();
	    		level = getBatteryLevel();
	    	}
	    	return ""+(plugged*10000 + level);
    	} catch (Exception e) {
    		return ""+(-10001);
    	} finally {
    		plugged = plugged*10000;
    	}
    }
    
    /**
     * format a snapshot and add it to the records
     */
    public void record() {
    	final String snapshot = snapshot();
    	if (snapshot==null) return;
    	records.add(snapshot);
    	try {
    		// keep the number of recorded items under control
    		int s = records.size();
    		if (s>20) {
    			final List<String> l = new ArrayList<String>(records.subList(s-10, s));
    			records.clear();
    			records = l;
    		}
    	} catch (Throwable t) {
    		// ignore any error here
    	}
    }
    
    /**
     * format a snapshot history as string
     */
    public String joinRecords() {
    	synchronized (this) {
    		int s = records.size();
    		if (s<=0) return "";
    		if (s==1) return records.get(0);
    		String ret = "";
        	try {
        		final List<String> l = records.subList(s-10>0?s-10:0, s);
        		for (int i=0; i<l.size(); i++) {
        			ret += l.get(i)+",";
        		}
        		ret = ret.substring(0, ret.length()-1);
        	} catch (Throwable t) {
        		// ignore any error here
            }
        	return ret;
    	}
    }
}
