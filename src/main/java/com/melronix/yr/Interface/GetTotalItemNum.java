/*
 * Callback contract that reports one integer item count back to its implementer.
 */
package com.melronix.yr.Interface;

public interface GetTotalItemNum {
     void getTotalItemNum(int totalItemNum);
}
