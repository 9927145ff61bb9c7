package zs.weather.com.my_app;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The device's geocoder for runs and tests: every Geocoder answers with the place set here (none: no address). */
@Implements(Geocoder.class)
public class ShadowPlaceGeocoder {
    private static final List<Address> sPlaces = new ArrayList<>();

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
        return new ArrayList<>(sPlaces);
    }

    @Resetter
    public static void reset() {
        sPlaces.clear();
    }
}
