/*
 * Maps a back-car mode to a fresh list template: 0 gives StationModel, 1 gives ParkInfoModel and 2
 * gives AllCarsModel. The factory is a singleton held by a nested holder class.
 */
package net.sydevia.sydevia.business.main.page.backcarmore.addpage;

import net.sydevia.sydevia.business.main.page.backcarmore.addpage.models.AllCarsModel;
import net.sydevia.sydevia.business.main.page.backcarmore.addpage.models.ParkInfoModel;
import net.sydevia.sydevia.business.main.page.backcarmore.addpage.models.StationModel;

public class AddPageFactory {

    public static AddPageFactory getInstance(){
        return SingleHolder.instance;
    }


   /**
    * The JVM loads this holder, and so builds the instance, only when getInstance() first touches
    * it.
    */
   static class  SingleHolder{
       private static AddPageFactory instance=new AddPageFactory();
    }

    /**
     * Each call returns a new template. Any mode other than 0, 1 or 2 returns null, which callers
     * must handle.
     */
    public AddPageTemplete createPageFactory(int mode){
        AddPageTemplete pageTemplete;
        switch (mode){
            case 0:
                pageTemplete=new StationModel();
                break;
            case 1:
                pageTemplete=new ParkInfoModel();
                break;
            case 2:
                pageTemplete=new AllCarsModel();
                break;
            default:
                pageTemplete=null;
        }
        return pageTemplete;
    }
}
