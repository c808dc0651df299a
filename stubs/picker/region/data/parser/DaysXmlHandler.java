// Stand-in for the city-picker region data parser (picker.region.data): a SAX handler reading
// <province name><city name><district name zipcode/></city></province> into Province / City / County.
package picker.region.data.parser;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

import picker.region.data.model.City;
import picker.region.data.model.County;
import picker.region.data.model.Province;

public class DaysXmlHandler extends DefaultHandler {
    private final List<Province> dataList = new ArrayList<>();
    private Province province;
    private City city;

    public List<Province> getDataList() {
        return dataList;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        String tag = qName != null && !qName.isEmpty() ? qName : localName;
        String name = attributes.getValue("name");
        if ("province".equals(tag)) {
            province = new Province();
            province.setName(name);
            dataList.add(province);
        } else if ("city".equals(tag) && province != null) {
            city = new City();
            city.setName(name);
            province.getCityList().add(city);
        } else if (("district".equals(tag) || "county".equals(tag)) && city != null) {
            String code = attributes.getValue("zipcode");
            city.getCountyList().add(new County(name, code != null ? code : attributes.getValue("code")));
        }
    }
}
