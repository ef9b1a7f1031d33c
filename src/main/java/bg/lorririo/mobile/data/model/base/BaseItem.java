/*
 * Empty interface: implementing types gain no methods or behavior.
 */
package bg.lorririo.mobile.data.model.base;

public interface BaseItem {
}
