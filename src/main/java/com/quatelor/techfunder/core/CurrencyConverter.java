/*
 * Looks up a fixed multiplier per currency that turns an amount into US dollars, and orders two
 * money values by their dollar worth. Both methods are static and share the five constant rates,
 * so no instance is needed.
 */
package com.quatelor.techfunder.core;

import android.util.Log;

import java.math.BigDecimal;

import org.joda.money.BigMoney;
import org.joda.money.CurrencyUnit;

public class CurrencyConverter {

	private static double usdRate = 1.0; //USD DUH
	private static double cadRate = 0.75; 
	private static double gbpRate = 1.6;
	private static double eurRate = 1.13;
	private static double audRate = 0.71; 

	/**
	 * Returns the multiplier for a currency, for example 0.75 for CAD. A currency not listed here
	 * logs a warning and returns the default 1, so its amount passes through unchanged.
	 */
	public static double toUsdRate(CurrencyUnit cu) {
		
		double rate = 1;
		
		if (cu == CurrencyUnit.USD){
			rate = CurrencyConverter.usdRate;
		}
		else if (cu == CurrencyUnit.CAD){
			rate = CurrencyConverter.cadRate;
		}
		else if (cu == CurrencyUnit.GBP){
			rate = CurrencyConverter.gbpRate;
		}
		else if (cu == CurrencyUnit.EUR){
			rate = CurrencyConverter.eurRate;
		}
		else if (cu == CurrencyUnit.AUD){
			rate = CurrencyConverter.audRate;
		}
		else {
			Log.w("Currency Converter" , "Currency not found: " + cu.toString());
		}
		
		return rate;
		
	}
	
	/**
	 * Converts each side to USD by multiplying with its rate, then compares. For example, CAD 100
	 * becomes USD 75, which ranks below USD 80. Reassigning the parameters leaves the callers'
	 * values untouched.
	 */
	public static int compareAsUsd(BigMoney a, BigMoney b){
	
		if (a.getCurrencyUnit() != CurrencyUnit.USD){
			double rate = CurrencyConverter.toUsdRate(a.getCurrencyUnit());
			a = a.convertedTo(CurrencyUnit.USD, (BigDecimal.valueOf(rate)));
		}
		
		if (b.getCurrencyUnit() != CurrencyUnit.USD){
			double rate = CurrencyConverter.toUsdRate(b.getCurrencyUnit());
			b = b.convertedTo(CurrencyUnit.USD, (BigDecimal.valueOf(rate)));
		}
	
		return a.compareTo(b);
		
	}
	
	
}
