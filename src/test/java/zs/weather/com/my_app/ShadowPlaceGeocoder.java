/*
 * Replaces Android's Geocoder under Robolectric with one static address that every instance
 * returns, whatever coordinates are asked. placeDevice also gives the shadowed LocationManager a
 * network fix at the same coordinates, so a lookup from the last known location finds that
 * address. The list is static and shared by all instances, and the resetter empties it so each
 * test starts with no address.
 */
package zs.weather.com.my_app;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.robolectric.Shadows.shadowOf;

/** The device's geocoder for runs and tests: every Geocoder answers with the place set here (none: no address). */
@Implements(Geocoder.class)
public class ShadowPlaceGeocoder {
    /**
     * Holds at most one address, because setPlace clears the list before adding and reset empties
     * it.
     */
    private static final List<Address> sPlaces = new ArrayList<>();

    /** The phone stands in Zhongshan: a network fix there, whose address names the city and district. */
    public static void placeDevice(Context context, String city, String district) {
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(22.517);
        here.setLongitude(113.392);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        setPlace("广东省", city, district, 22.517, 113.392);
    }

    public static void setPlace(String province, String city, String district, double lat, double lon) {
        Address a = new Address(Locale.CHINA);
        a.setCountryName("中国");
        a.setAdminArea(province);
        a.setLocality(city);
        a.setSubLocality(district);
        a.setAddressLine(0, province + city + district);
        a.setLatitude(lat);
        a.setLongitude(lon);
        sPlaces.clear();
        sPlaces.add(a);
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        // Returns a fresh copy on each call, so a caller that edits the list leaves the stored
        // place intact. Latitude, longitude and maxResults are not read, and before any setPlace
        // or after reset the list is empty.
        return new ArrayList<>(sPlaces);
    }

    @Resetter
    public static void reset() {
        sPlaces.clear();
    }
}
