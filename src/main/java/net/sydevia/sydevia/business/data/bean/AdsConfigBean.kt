/*
 * Holds the ad lists for four numbered ad positions.
 */
package net.sydevia.sydevia.business.data.bean

import java.util.ArrayList

data class AdsConfigBean(var position1:ArrayList<AdsBean>,var position3:ArrayList<AdsBean>,var position4:ArrayList<AdsBean>,var position5:ArrayList<AdsBean>)
