/*
 * Turns GPS fixes from Android's LocationManager into lists of Keyfigure values (altitude,
 * accuracy, speed, pace, timestamp, coordinates, running distance) and pushes each list through
 * the service delegate. Lifecycle calls drive it: init, start and resume register for GPS updates
 * on the main looper, destroy unregisters, and start and stop toggle isRunning, which decides
 * whether arriving fixes are handled. lastLocation and distance carry state from one fix to the
 * next, and start resets them so each session measures from its own first fix. The GPS_AVAILABLE
 * state flag is kept in step by requestLocationUpdates and the provider callbacks.
 */
package net.drarinix.app.android.service.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.inject.Inject;

import java.util.LinkedList;
import java.util.List;

import net.drarinix.app.android.log.LoggerFactory;
import net.drarinix.app.android.model.Keyfigure;
import net.drarinix.app.android.service.ServiceState;
import net.drarinix.app.android.service.TelemetryProducer;
import net.drarinix.app.android.service.TelemetryService;

import org.slf4j.Logger;

/**
 * The instance is its own LocationListener, so the same object is passed to requestLocationUpdates
 * and removeUpdates.
 */
public class LocationProducer extends TelemetryProducer implements LocationListener {
  private static final Logger LOG = LoggerFactory.logger();
  /**
   * A double, so dividing a millisecond difference by it gives fractional seconds rather than
   * integer division.
   */
  private static final double SECOND_IN_MILLIS = 1000.0;
  /**
   * Minimum movement in meters between updates, passed to requestLocationUpdates.
   */
  private static final float MIN_UPDATE_DISTANCE = 1f;
  private static final long MIN_UPDATE_TIME_HINT = 1000L;//ms

  /**
   * Copy of the previous handled fix; null until the first fix after start, so that fix derives no
   * speed and emits no DISTANCE.
   */
  private Location lastLocation = null;
  /**
   * Running total in meters of the straight-line gaps between consecutive handled fixes.
   */
  private float distance = 0.0f;
  /**
   * Fixes keep arriving whenever updates are registered, but they are only handled while this is
   * true, between start and stop.
   */
  private boolean isRunning = false;
  private final TelemetryService.TelemetryServiceDelegate delegate;
  @Inject
  private Context context;
  
  public LocationProducer(TelemetryService.TelemetryServiceDelegate serviceDelegate, boolean tailoring) {
    super(serviceDelegate, tailoring);
    this.delegate = serviceDelegate;
  }

  @Override
  public void init() {
    LOG.debug("init() called");
    requestLocationUpdates();
  }
  
  @Override
  public void start() {
    LOG.debug("start() called");
    // Reset so the first fix of the new session is not measured against a fix from an earlier one.
    lastLocation = null;
    distance = 0.0f;
    isRunning = true;
    // Registering again also refreshes GPS_AVAILABLE from the provider's current state.
    requestLocationUpdates();
  }

  @Override
  public void pause() {
  }
  
  @Override
  public void resume() {
    requestLocationUpdates();
  }

  @Override
  public void stop() {
    LOG.debug("stop() called");
    // Updates are still registered after this, and onLocationChanged drops them through the flag.
    isRunning = false;
  }
  
  @Override
  public void destroy() {
    LOG.debug("destroy() called");
    // The only place the listener is removed from the LocationManager.
    stopLocationUpdates();
  }

  @Override
  public void onLocationChanged(Location location) {
    LOG.debug("onLocationChanged() called. running:{}, location: {}", isRunning, location);
    if(isRunning) {
      String provider = location.getProvider();
      // Fixes from any other provider are ignored.
      if(LocationManager.GPS_PROVIDER.equals(provider)) {
          handleLocation(location);
      }
    }
  }

  private void handleLocation(Location location) {
    LOG.debug("handleLocation() called. location: {}", location);
    List<Keyfigure> data = new LinkedList<Keyfigure>();
    if(location.hasAltitude()) {
      double altitude = location.getAltitude();
      Keyfigure kf_altitude = new Keyfigure (Keyfigure.Type.ALTITUDE, altitude);
      data.add(kf_altitude);
    }
    if(location.hasAccuracy()) {
      double accuracy = location.getAccuracy();
      Keyfigure kf_accuracy = new Keyfigure(Keyfigure.Type.HORIZONTAL_ACCURACY, accuracy);
      data.add(kf_accuracy);
    }
    // A speed reported by the platform, in meters per second, is preferred over a derived one.
    if(location.hasSpeed()) {
      double speed = location.getSpeed();
      Keyfigure kf_speed = new Keyfigure(Keyfigure.Type.SPEED, speed);
      data.add(kf_speed);

      double pace = calculatePace(speed);
      Keyfigure kf_pace = new Keyfigure(Keyfigure.Type.PACE, pace);
      data.add(kf_pace);
    } else if(lastLocation !=null ){
      // calculate speed and pace from location data
      float pointDistance = location.distanceTo(lastLocation);
      // Speed is straight-line distance over elapsed fix time: 12 m between fixes 4000 ms apart
      // gives 4.0 s, so 3 m/s and a pace of about 0.333 s/m.
      long lastTime = lastLocation.getTime();
      long timeDiff = location.getTime() - lastTime;
      double diffSeconds = (timeDiff / SECOND_IN_MILLIS);
      double speed = (pointDistance / diffSeconds);
      Keyfigure kf_speed = new Keyfigure(Keyfigure.Type.SPEED, speed);
      data.add(kf_speed);

      double pace = calculatePace(speed);
      Keyfigure kf_pace = new Keyfigure(Keyfigure.Type.PACE, pace);
      data.add(kf_pace);
      
    }
    
    // TIMESTAMP is the fix time in milliseconds from Location.getTime, not the time of handling.
    long timestamp = location.getTime();
    {
      Keyfigure kf_timestamp = new Keyfigure(Keyfigure.Type.TIMESTAMP, timestamp);
      data.add(kf_timestamp);
    }
    double longitude = location.getLongitude();
    {
      Keyfigure kf_longitude = new Keyfigure(Keyfigure.Type.LONGITUDE, longitude);
      data.add(kf_longitude);
    }
    double latitude = location.getLatitude();
    {
      
      Keyfigure kf_latitude = new Keyfigure(Keyfigure.Type.LATITUDE, latitude);
      data.add(kf_latitude);
    }
    float pointDistance = 0f;
    //update distance;
    if (lastLocation != null) {
      pointDistance = location.distanceTo(lastLocation);
      distance += pointDistance;
      Keyfigure kf_distance = new Keyfigure(Keyfigure.Type.DISTANCE, distance);
      data.add(kf_distance);
    }
    
    // Stored as a copy, so later changes to the passed Location object leave the previous fix
    // unchanged.
    lastLocation = new Location(location);//clone
    
    LOG.debug("handleLocation() - pushing telemetry data - {}", data);
    delegate.pushTelemetry(data);
  }

  private void requestLocationUpdates() {
    LOG.debug("requestLocationUpdates() called");
    // Looked up through the delegate rather than the injected context.
    LocationManager locationManager = ((LocationManager) delegate.getSystemService(Context.LOCATION_SERVICE));
    LOG.debug("LocationManager: {}", locationManager);
    boolean isEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

    // The GPS_AVAILABLE flag follows whether the GPS provider is enabled. It is also set and cleared by the
    // provider callbacks.
    if(isEnabled) {
      delegate.setStateFlag(ServiceState.GPS_AVAILABLE);

      LOG.debug("requestLocationUpdates(): {} is enabled", LocationManager.GPS_PROVIDER);
      // Callbacks are delivered on the main looper, so onLocationChanged and handleLocation run on
      // the main thread.
      Looper looper = context.getMainLooper();
      locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_UPDATE_TIME_HINT, MIN_UPDATE_DISTANCE, this, looper);
    }else {
      delegate.clearStateFlag(ServiceState.GPS_AVAILABLE);
      
      LOG.warn("requestLocationUpdates(): GPS LocationManager is NOT enabled");
    }
  }

  private void stopLocationUpdates() {
    LOG.debug("stopLocationUpdates() called");
    LocationManager locationManager = ((LocationManager) delegate.getSystemService(Context.LOCATION_SERVICE));
    locationManager.removeUpdates( this);
  }

  /**
   * @return pace in seconds per meter
   */
  private final double calculatePace(double speed) {
    // Pace is the reciprocal of speed: 4 m/s gives 0.25 s/m, and a speed of zero or less gives
    // positive infinity.
    return speed > 0 ? 1 / speed : Double.POSITIVE_INFINITY;
  }
  
  @Override
  public void onProviderDisabled(String provider) {
    LOG.debug("onProviderDisabled() called: {}", provider);
    if(LocationManager.GPS_PROVIDER.equals(provider)) {
      delegate.clearStateFlag(ServiceState.GPS_AVAILABLE);
    }
  }

  @Override
  public void onProviderEnabled(String provider) {
    LOG.debug("onProviderEnabled() called: {}", provider);
    if(LocationManager.GPS_PROVIDER.equals(provider)) {
      delegate.setStateFlag(ServiceState.GPS_AVAILABLE);
    }
  }

  @Override
  public void onStatusChanged(String provider, int status, Bundle extras) {
    // Status changes are only logged and change no state.
    LOG.debug("onStatusChanged() called. provider: '{}', status: '{}', extras: '{}'", provider, status, extras);
  }
}
