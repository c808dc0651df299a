// Stand-in for the AMap search SDK's Tip: one input suggestion (name, point, address, district).
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

import java.util.Objects;

public class Tip {
    private String name, address, district;
    private LatLonPoint point;

    public Tip() {}

    public String getName() { return name; }
    void setName(String name) { this.name = name; }
    public String getAddress() { return address; }
    void setAddress(String address) { this.address = address; }
    public String getDistrict() { return district; }
    void setDistrict(String district) { this.district = district; }
    public LatLonPoint getPoint() { return point; }
    void setPoint(LatLonPoint point) { this.point = point; }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Tip)) return false;
        Tip t = (Tip) o;
        return Objects.equals(name, t.name) && Objects.equals(address, t.address)
                && Objects.equals(district, t.district) && Objects.equals(point, t.point);
    }

    @Override
    public int hashCode() { return Objects.hash(name, address, district, point); }

    @Override
    public String toString() { return "name:" + name + " district:" + district; }
}
