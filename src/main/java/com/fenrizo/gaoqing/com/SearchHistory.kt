/*
 * A search history entry made of a name and an address, compared by both fields and Serializable.
 */
package com.fenrizo.gaoqing.com

import java.io.Serializable

data class SearchHistory(val name:String,val address:String):Serializable{
}
