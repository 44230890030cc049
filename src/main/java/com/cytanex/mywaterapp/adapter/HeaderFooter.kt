package com.cytanex.mywaterapp.adapter

/**
 * Marks an item as a header or a footer.
 * */
class HeaderFooter(val type:Type)
{
	/**
	 * Tells whether the marked item sits at the start or the end of the list.
	 */
	enum class Type
	{
		HEADER,
		FOOTER
	}
	
}
