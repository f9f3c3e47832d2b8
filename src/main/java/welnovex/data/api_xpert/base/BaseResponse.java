/*
 * Declares no members of its own; all behaviour comes from the parent response class.
 */
package welnovex.data.api_xpert.base;

public class BaseResponse<T> extends brariza.data.api.base.BaseResponse<T> {

}
