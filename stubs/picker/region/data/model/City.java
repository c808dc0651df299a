// Stand-in for the city-picker region data (picker.region.data): a second-level entry and its counties.
package picker.region.data.model;

import java.util.ArrayList;
import java.util.List;

public class City {
    private String name;
    private List<County> countyList = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<County> getCountyList() {
        return countyList;
    }
}
