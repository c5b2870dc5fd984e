/*
 * Declares one method through which a Results object is handed over for parsing.
 */
package com.pelnolin.android.newsapp.aync;

import com.pelnolin.andorid.newsapp.entity.Results;

public interface _DataParser {

	public void parser(Results results);
	
	
}
