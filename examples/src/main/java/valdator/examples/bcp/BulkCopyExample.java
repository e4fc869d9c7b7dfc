package valdator.examples.bcp;

import com.sybase.jdbc3.jdbc.SybConnection;
import com.sybase.jdbc3.jdbc.SybPreparedStatement;

import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Plays the Sybase driver's caller for SybBCP: opens the driver stand-in on a JDBC URL, creates
 * table bcp_example anew, sends three rows with a column list as one bulk copy (the driver hands them to
 * SybBCP.bcpSendRow) and prints what the table then holds. The columns left out get their defaults.
 */
public class BulkCopyExample {

    public static void main(String[] args) throws Exception {
        // Without an argument, this connects to a local PostgreSQL database.
        String url = args.length > 0 ? args[0] : "jdbc:postgresql://127.0.0.1:5432/test?user=postgres";
        SybConnection conn = new SybConnection(url);
        Statement st = conn.createStatement();
        // Dropping first lets reruns start with an empty table, so the ids stay 1 to 3.
        st.execute("drop table if exists bcp_example");
        st.execute("create table bcp_example (id int not null, name varchar(40), qty int default 7,"
            + " who varchar(40) default current_user)");

        // Only id and name are listed, so the other columns get their defaults: qty 7 and who the
        // connecting user.
        SybPreparedStatement ps = conn.prepareStatement("insert into bcp_example (id, name) values (?, ?)");
        String[] names = {"alpha", "beta", "gamma"};
        for (int i = 0; i < names.length; i++) {
            // Ids start at 1, so the rows are 1 alpha, 2 beta and 3 gamma.
            ps.setObject(1, Integer.valueOf(i + 1));
            ps.setObject(2, names[i]);
            ps.addBatch();
        }
        System.out.println("rows sent: " + ps.executeBatch());

        ResultSet rs = st.executeQuery("select id, name, qty, who from bcp_example order by id");
        System.out.println("id | name | qty | who");
        while (rs.next()) {
            // Every row shows qty 7 and the same user name, since neither was sent.
            System.out.println(rs.getInt(1) + " | " + rs.getString(2) + " | " + rs.getInt(3) + " | " + rs.getString(4));
        }
        conn.close();
    }
}
