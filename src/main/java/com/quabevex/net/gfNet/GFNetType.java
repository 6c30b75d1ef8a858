/*
 * Picks a GFNet transport and creates it by reflection: instantiate loads the class named by
 * clspath through its no-argument constructor, wrapping any failure, including a class that is not
 * a GFNet, in GFNetException. getSType keeps the last three characters, so GFNetUDP yields UDP.
 */
package com.quabevex.net.gfNet;

public class GFNetType {

	private static final String TYPE_CLS = "GFNetCLS" ;
	private static final String TYPE_TCP = "GFNetTCP" ;
	private static final String TYPE_UDP = "GFNetUDP" ;
	
	public static final GFNetType TCP = new GFNetType(TYPE_TCP) ;
	public static final GFNetType UDP = new GFNetType(TYPE_UDP) ;
	public static final GFNetType CLS = new GFNetType(TYPE_CLS) ;

	private String clspath ;
	
	/**
	 * Resolves the name inside this class's package, e.g. com.quabevex.net.gfNet.GFNetTCP.
	 */
	private GFNetType(String clsname) {
		String cname = getClass().getName() ;
		this.clspath = 
			cname.substring(0, cname.lastIndexOf("."))
			+ "." + clsname ;
	}

	public GFNet instantiate() throws GFNetException {
		try {
			return (GFNet)(Class.forName(clspath).newInstance()) ;
		} catch(Exception e) {
			throw new GFNetException("cannot instanciate " + clspath, e) ;
		}
	}
	
	public String getSType() {
		return clspath.substring(clspath.length() - 3, clspath.length()) ;
	}
}
