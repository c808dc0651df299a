// Stand-in for the city-picker region data (picker.region.data): a first-level entry and its cities.
package picker.region.data.model;

import java.util.ArrayList;
import java.util.List;

public class Province {
    private String name;
    private List<City> cityList = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<City> getCityList() {
        return cityList;
    }
}
