/*
 * Wraps the system LocationManager for an activity context. verificaGPS offers the location
 * settings when both the GPS and network providers are off. obtenerPosicion registers a listener
 * that only logs fixes, and paraPosicion removes it. ultimaLocalizacion formats the last known fix
 * as "lat/lon/accuracy". Every method fetches locManager again and stores it in the shared field.
 */
package stigma.premiumorderv;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

public class Localizacion {

	private LocationManager locManager;
	private LocationListener locListener;
	/**
	 * Holds the most recent no-GPS prompt built by AlertNoGps.
	 */
	public AlertDialog alert = null;
	Context ctx;
	
	public Localizacion(Context context){
		this.ctx = context;
	}
	
	public void verificaGPS(){
		locManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
		// The prompt appears only when both providers are disabled; one enabled provider is enough
		// to skip it.
		if(!locManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
			AlertNoGps();
		}
	}
	
	private void AlertNoGps(){
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setMessage("El sistema GPS esta desactivado, \u00bfDesea activarlo?")
			   .setCancelable(false)
			   .setPositiveButton("Si",new DialogInterface.OnClickListener(){
				   public void onClick(DialogInterface dialog, int id){
					   // Opens the system location settings; the user has to return and resume the
					   // activity for the providers to be checked again.
					   ctx.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
				   }
			   });
		alert = builder.create();
		alert.show();
	}
	
	public void obtenerPosicion(){
			this.comenzarLocalizacion();
			
	}			
	
	public void paraPosicion(){
		// Updates are only registered once permission was granted and comenzarLocalizacion ran
		if (this.locManager != null && this.locListener != null) {
			this.locManager.removeUpdates(this.locListener);
		}
	}
	
	@SuppressLint("MissingPermission")
	public String ultimaLocalizacion(){
		String cadena="";
		try{
            locManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
            Location location=null;

			// Prefers the GPS fix when that provider is on, and otherwise falls back to the
			// network provider. If neither has a fix, the null location throws, and the exception
			// message is returned instead of coordinates.
			if (locManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
                location = locManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }

            if (location == null){
                location = locManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }

            cadena = String.valueOf(location.getLatitude() + "/" + String.valueOf(location.getLongitude()) +"/"+ String.valueOf(location.getAccuracy()));

		}catch(Exception e){
			cadena = e.getMessage();
		}
		return cadena;
	}
	
	
	@SuppressLint("MissingPermission")
	private void comenzarLocalizacion(){
		locManager = (LocationManager) this.ctx.getSystemService(Context.LOCATION_SERVICE);
		locListener = new LocationListener() {
		    public void onLocationChanged(Location location) {
		        Log.i("POSICION", String.valueOf(location.getLatitude() + " - " + String.valueOf(location.getLongitude())));
		    }

			public void onProviderDisabled(String provider) {}

			public void onProviderEnabled(String provider) {}

			public void onStatusChanged(String provider, int status, Bundle extras) {
				Log.i("", "Provider Status: " + status);
			}
		};
		
		if(locManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
			locManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			// Requests updates at most every 1000 ms with no minimum distance. When both providers
			// are on, the same listener receives fixes from each.
			locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locListener);
		}
 
        if(locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
        	locManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            locManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0,locListener);
        }
        
        
	}
	
	
	
}
