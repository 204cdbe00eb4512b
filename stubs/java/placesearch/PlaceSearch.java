package placesearch;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map service's place search (the map service can't be had here): finds the
 * places of a small list it holds whose name or address contains the keyword.
 */
public final class PlaceSearch {

    public static final class Place {
        public final String name;
        public final String address;
        public final double latitude;
        public final double longitude;

        Place(String name, String address, double latitude, double longitude) {
            this.name = name;
            this.address = address;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    private static final Place[] PLACES = {
            new Place("钟楼", "陕西省西安市碑林区东大街与西大街交汇处", 34.2610, 108.9423),
            new Place("大雁塔", "陕西省西安市雁塔区雁塔路", 34.2185, 108.9640),
            new Place("西安北站", "陕西省西安市未央区元朔路", 34.3777, 108.9383),
            new Place("西安咸阳国际机场", "陕西省咸阳市渭城区机场西路", 34.4471, 108.7516),
            new Place("高新软件园", "陕西省西安市雁塔区科技二路", 34.2240, 108.8840),
            new Place("曲江池遗址公园", "陕西省西安市雁塔区曲江池西路", 34.1990, 108.9840),
            new Place("西安火车站", "陕西省西安市新城区环城北路", 34.2790, 108.9620),
            new Place("小寨", "陕西省西安市雁塔区长安中路", 34.2240, 108.9470),
    };

    private PlaceSearch() {
    }

    /** The places that match the keyword, in the list's order; none for an empty keyword. */
    public static List<Place> search(String keyword) {
        List<Place> found = new ArrayList<>();
        String k = keyword == null ? "" : keyword.trim();
        if (k.isEmpty()) {
            return found;
        }
        for (Place place : PLACES) {
            if (place.name.contains(k) || place.address.contains(k)) {
                found.add(place);
            }
        }
        return found;
    }
}
