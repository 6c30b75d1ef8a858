/*
 * Declares an empty interface with no constants or methods.
 */
package dalvoLin.util;

public interface DevelopmentGuide {

	
	
}
