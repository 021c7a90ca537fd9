// Stand-in for the maker's UI base library, which no registry serves: a colour, or the colours of a
// gradient, as hex codes.
package com.appmysite.baselibrary.model

class AMSColorItem(val colorCode: String)

class AMSColorModel(val colorList: List<AMSColorItem>?)
