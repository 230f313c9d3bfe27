/*
 * Plain holder of one purchase order's player, goods, amount, server, role and charge fields, with
 * strings starting as empty rather than null.
 */
package garmevik.jedigames.platform;

public class HuChipayInfo {
    public String user_id = "";
    public String goods_id = "";
    public String goods_name = "";
    public float amount;
    public String game_trade_no = "";
    public String server_id = "";
    public String server_name = "";
    public String role_id = "";
    public String role_name = "";
    public int role_level;
    public boolean is_first_charge;
    public int exchange_rate;
}
