package device.metrics;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * accelerometer data,
 * keep track of a rolling set of samples
 * and provide a serialized string of it
 */
public final class SensorRecorder implements SensorEventListener {
	
	private static SensorRecorder instance = null;
	private SensorManager sensorManager = null;
	private int listeners, sensorTaken = 0;
	private float values[] = new float[3];
	private List<String> history = new ArrayList<String>();
	
	private SensorRecorder(Context context) {
		context = context.getApplicationContext();
		if (context!=null) {
			try {
				sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
			} catch (Throwable t) {/* ignore */}
		}
	}
	
	public static SensorRecorder getInstance(Context context) {
    	if (instance==null) {
    		synchronized (SensorRecorder.class) {
    			if (instance==null) instance = new SensorRecorder(context);
    		}
        }
    	return instance;
	}
	
	/**
     * start listening for sensor measurements
     */
    private synchronized void register() {
    	try {
	    	if (sensorManager!=null) {
		    	if (listeners == 0) {
			        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		            if (!sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL)) return;
		        }
				listeners++;
	    	}
    	} catch (Exception ig) {/* ignore */}
    }
    
    /**
     * stop listening for sensor measurements
     */
    private synchronized void unregister() {
    	try {
	    	if (sensorManager!=null) {
	    		if (listeners > 0) listeners--;
		    	if (listeners == 0)
		    		sensorManager.unregisterListener(this);
	    	}
		} catch (Exception ig) {/* ignore */}
    }
    
    /**
     * get a single sensor snapshot and serialize it
     */
	public String readSample() {
    	try {
    		register();
	    	synchronized (this) {
	    		int count = 0;
	    		while (sensorTaken == 0 && count < 10) {
	        		count++;
					this.wait(100);
		    	}
			}
    	} catch (Throwable t) {
    		// still serialize the last known values
    	}
    	try {
	    	DecimalFormat df = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
	    	return ""+df.format(values[0])+","+df.format(values[1])+","+df.format(values[2]);
    	} catch (Throwable t) {
    		// do nothing here
    	} finally {
    		unregister();
    		sensorTaken = 0;
    	}
    	return null;
    }
    
    /**
     * get a single sensor snapshot and add it to the history
     */
    public void record() {
    	final String sample = readSample();
    	if (sample==null) return;
    	history.add(sample);
    	try {
    		// keep the number of recorded items under control
    		int s = history.size();
    		if (s>20) {
    			final List<String> l = new ArrayList<String>(history.subList(s-10, s));
    			history.clear();
    			history = l;
    		}
    	} catch (Throwable t) {
    		// ignore any error here
    	}
    }
    
    /**
     * format a sensor history as string
     */
    public String joinHistory() {
    	synchronized (this) {
    		int s = history.size();
    		if (s<=0) return "";
    		if (s==1) return history.get(0);
    		String rtn = "";
    		try {
        		final List<String> l = history.subList(s-10>0?s-10:0, s);
        		for (int i=0; i<l.size(); i++) {
        			rtn += l.get(i)+"|";
        		}
        		rtn = rtn.substring(0, rtn.length()-1);
        	} catch (Throwable t) {
            	// exit silently here if telemetry fails
        	}
    		return rtn;
		}
    }

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) { }

	@Override
	public synchronized void onSensorChanged(SensorEvent event) {
		values = event.values;
		sensorTaken = 1;
	}
}
