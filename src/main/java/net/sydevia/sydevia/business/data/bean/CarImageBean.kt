/*
 * Groups three mutable lists of image strings: start, end and damage.
 */
package net.sydevia.sydevia.business.data.bean

import java.util.ArrayList


data class CarImageBean(var start_img: ArrayList<String>,var end_img: ArrayList<String>, var damage_img: ArrayList<String>)
