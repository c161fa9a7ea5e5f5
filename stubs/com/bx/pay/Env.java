// Stand-in for the WiiPay SDK's Env (an SDK the program lacks): the version number CommonFunc reports for 1001.
package com.bx.pay;

public class Env {
	public static int targetJarCode = 1;
}
