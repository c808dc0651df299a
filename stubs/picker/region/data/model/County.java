// Stand-in for the city-picker region data (picker.region.data): a third-level entry with its code.
package picker.region.data.model;

public class County {
    private String name, code;

    public County() {
    }

    public County(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
