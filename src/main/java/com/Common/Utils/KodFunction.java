/*
 * Callback that receives one value of type T and returns nothing.
 */
package com.Common.Utils;

interface KodFunction<T>
{ 
	void apply(T data);
}
