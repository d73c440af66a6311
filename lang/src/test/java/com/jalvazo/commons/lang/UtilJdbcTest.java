/*
 * Runs UtilJdbc against an in-memory H2 database, covering key-returning inserts, batch inserts
 * with a key callback, single-row and keyed queries, existence checks and batch splitting. The
 * database name includes the test instance's hash code, and DB_CLOSE_DELAY=-1 keeps the database
 * open between connections. JUnit makes a new instance for each test method, so each test creates
 * its own item table in its own database.
 */
package com.jalvazo.commons.lang;

import static org.junit.jupiter.api.Assertions.*;

import com.jalvazo.commons.lang.model.BatchPreparedStatementSetterWithKeyHolder;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.jdbc.support.KeyHolder;

class UtilJdbcTest {

	public static class Item {
		private int id;
		private String name;

		public int getId() { return id; }
		public void setId(int id) { this.id = id; }
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
	}

	private final DriverManagerDataSource ds = new DriverManagerDataSource("jdbc:h2:mem:" + hashCode() + ";DB_CLOSE_DELAY=-1");
	private final JdbcTemplate jdbc = new JdbcTemplate(ds);

	@Test
	void insertsReturnKeysAndQueriesKeyRows() throws Exception {
		jdbc.execute("create table item(id int auto_increment primary key, name varchar(20))");
		// The auto-increment keys 1, 2 and 3 come back in insert order, as int, long and int.
		assertEquals(1, UtilJdbc.insertIntKey(jdbc, "insert into item(name) values(?)", "a"));
		assertEquals(2L, UtilJdbc.insertLongKey(jdbc, "insert into item(name) values(?)", "b"));
		Item c = new Item();
		c.setName("c");
		// Named parameters are read from the bean's getters; here :name comes from getName.
		assertEquals(3, UtilJdbc.insertAndReturnIntKey(new NamedParameterJdbcTemplate(jdbc), "insert into item(name) values(:name)", c));

		List<Object> keys = new ArrayList<>();
		UtilJdbc.batchUpdateWithKeyHolder(jdbc, "insert into item(name) values(?)", new BatchPreparedStatementSetterWithKeyHolder<Item>() {
			public void setValues(PreparedStatement ps, int i) throws SQLException { ps.setString(1, "d" + i); }
			public int getBatchSize() { return 2; }
			// This receives the generated keys after the batch; each key map holds the upper-case
			// ID column, giving 4 and 5 for the two rows.
			public void setPrimaryKey(KeyHolder keyHolder) { keyHolder.getKeyList().forEach(k -> keys.add(k.get("ID"))); }
		});
		assertEquals(List.of(4, 5), keys);

		// A missing row gives null rather than an exception.
		assertNull(UtilJdbc.queryForObject(jdbc, "select name from item where id=?", String.class, 99));
		assertEquals("b", UtilJdbc.queryForObject(jdbc, "select name from item where id=?", String.class, 2));
		// Rows are keyed by their id column value, so id<3 yields the rows for ids 1 and 2.
		Map<Integer, Item> byId = UtilJdbc.queryForMap(jdbc, "select * from item where id<?", new BeanPropertyRowMapper<>(Item.class), "id", 3);
		assertEquals("b", byId.get(2).getName());
		assertEquals(2, byId.size());
		assertTrue(UtilJdbc.exist(jdbc, "select 1 from item where id=?", 1));
		assertFalse(UtilJdbc.exist(jdbc, "select 1 from item where id=?", 99));
		// More than one matching row still counts as existing.
		assertTrue(UtilJdbc.exist(jdbc, "select 1 from item where id<?", 3));
		// Expects the data source to pass the validity check with 1 as the timeout argument.
		assertTrue(UtilJdbc.isValid(ds, 1));
	}

	@Test
	void batchUpdateWritesEveryRowInPieces() {
		jdbc.execute("create table item(id int auto_increment primary key, name varchar(20))");
		List<Object[]> rows = new ArrayList<>();
		for (int i = 0; i < 5; i++) {
			rows.add(new Object[] { "n" + i });
		}
		int max = UtilJdbc.batchMaxSize;
		// Lowering the shared static limit to 2 makes the 5 rows go in several batches. The limit
		// is restored in finally because the field is global.
		UtilJdbc.batchMaxSize = 2;
		try {
			UtilJdbc.batchUpdate(jdbc, "insert into item(name) values(?)", rows);
		} finally {
			UtilJdbc.batchMaxSize = max;
		}
		assertEquals(5, jdbc.queryForObject("select count(*) from item", Integer.class));
		// Placeholders are question marks joined by commas, and zero gives an empty string.
		assertEquals("?,?,?", UtilJdbc.placeHolder(3));
		assertEquals("", UtilJdbc.placeHolder(0));
	}
}
