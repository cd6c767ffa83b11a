/*
 * Two static strings shared process-wide; a value stays until the next assignment.
 */
package in.obvitra.cc2bank.helper;

/**
 * Held in memory only; the merchant plan chosen last, written by BecomeMerchantPlansListAdapter.
 * Both start as null.
 */
public class Config {
    public static String Plan_id, Plan_cost;
}
