package net.sydevia.sydevia.business.data.bean;

import java.util.ArrayList;
import net.sydevia.sydevia.business.data.config.ConfigDetail;

/**
 * The adverts shown in the drawer's flipper and the home pop-up.
 */
public class PopListBean {
    private ArrayList<ConfigDetail.Advert> list;

    public ArrayList<ConfigDetail.Advert> getList() {
        return list;
    }
}
