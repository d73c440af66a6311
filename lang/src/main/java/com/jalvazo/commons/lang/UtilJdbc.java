/*
 * Static helpers over Spring's JdbcTemplate and NamedParameterJdbcTemplate for inserts that return
 * generated keys, batch updates, single-row and keyed queries, and a connection health check.
 * Positional inserts go through insertAndReturnKeyHolder, which prepares the statement with
 * RETURN_GENERATED_KEYS and binds arguments through setValues; the int and long variants then read
 * one key from the holder. batchUpdateWithKeyHolder drives a setter over one prepared statement,
 * gathers keys through generatedKeys and passes them back to the setter through setPrimaryKey. The
 * queryForObject overloads return null for no rows and throw for more than one. batchUpdate splits
 * its arguments into chunks sized by the shared, mutable batchMaxSize.
 */
package com.jalvazo.commons.lang;

import com.jalvazo.commons.lang.model.BatchPreparedStatementSetterWithKeyHolder;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.dao.DataAccessException;
import org.springframework.dao.support.DataAccessUtils;
import org.springframework.jdbc.core.ColumnMapRowMapper;
import org.springframework.jdbc.core.InterruptibleBatchPreparedStatementSetter;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.ParameterDisposer;
import org.springframework.jdbc.core.PreparedStatementCallback;
import org.springframework.jdbc.core.PreparedStatementCreator;
import org.springframework.jdbc.core.RowCountCallbackHandler;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.RowMapperResultSetExtractor;
import org.springframework.jdbc.core.SingleColumnRowMapper;
import org.springframework.jdbc.core.SqlParameterValue;
import org.springframework.jdbc.core.SqlTypeValue;
import org.springframework.jdbc.core.StatementCreatorUtils;
import org.springframework.jdbc.core.namedparam.BeanPropertySqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.JdbcUtils;
import org.springframework.jdbc.support.KeyHolder;

/**
 * JDBC操作的工具类
 *
 */
public class UtilJdbc {

	/**
	 * Chunk size read by batchUpdate on every call; it is public and non-final, so assigning it
	 * changes chunking for all later callers in the process.
	 */
	public static int batchMaxSize = 200;
	
	 /**
	  * Binds each argument to its 1-based JDBC position. A SqlParameterValue carries its own SQL
	  * type; any other value is bound with TYPE_UNKNOWN, so Spring picks the setter from the Java
	  * type. An empty args array binds nothing.
	  */
	 public static void setValues(PreparedStatement ps, final Object... args) throws SQLException {
		 int i = 0;
		 for ( ; i < args.length; ) {
			 Object arg = args[i];
			 // The pre-increment both turns the 0-based index into the 1-based position and
			 // advances the loop, which has no update clause: args[0] goes to parameter 1.
			 int pos = ++i;
			 if (arg instanceof SqlParameterValue) {
				 SqlParameterValue paramValue = (SqlParameterValue) arg;
				 StatementCreatorUtils.setParameterValue(ps, pos, paramValue, paramValue.getValue());
			 }
			 else {
				 StatementCreatorUtils.setParameterValue(ps, pos, SqlTypeValue.TYPE_UNKNOWN, arg);
			 }
		 }
	 }
	 
	 /**
	  * The insert must produce exactly one generated key; with none, getKey returns null and
	  * intValue throws, and Spring's getKey throws when several keys come back.
	  */
	 public static int insertIntKey(JdbcTemplate jdbc, String sql, Object... args) {
		 return insertAndReturnKeyHolder(jdbc, sql, args).getKey().intValue();
	 }
	 
	 public static long insertLongKey(JdbcTemplate jdbc, String sql, Object... args) {
		 return insertAndReturnKeyHolder(jdbc, sql, args).getKey().longValue();
	 }
	 
	 /**
	  * 单纯的绑定参数。
	  * @param jdbcTemplate
	  * @param sql
	  * @param args
	  * @return
	  */
	 public static KeyHolder insertAndReturnKeyHolder(JdbcTemplate jdbcTemplate, final String sql, final Object... args) {
		 KeyHolder keyHolder = new GeneratedKeyHolder();
		 try {
			 jdbcTemplate.update(new PreparedStatementCreator() {
				@Override
				public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
					PreparedStatement ps = con.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
					setValues(ps, args);
					return ps;
				}
			 }, keyHolder);
		 }
		 finally {
			 // Runs even when the update throws, so disposable parameter values in args are
			 // released on every path.
			 StatementCreatorUtils.cleanupParameters(args);
		 }
		return keyHolder;
	 }
	 
	  /**
	   * 通过namedParameterJdbcTemplate插入，返回自增主键
	   * @param namedParameterJdbcTemplate
	   * @param sql
	   * @param obj
	   * @return
	   */
	 public static <T> int insertAndReturnIntKey(NamedParameterJdbcTemplate namedParameterJdbcTemplate, String sql, T obj) {
		 // Same single-key precondition as insertIntKey, but the named parameters are read from
		 // the properties of obj.
		 return insertAndReturnKeyHolder(namedParameterJdbcTemplate, sql, obj).getKey().intValue();
	 }
	 
	 /**
	  * 批量更新操作，并通过getGeneratedKeys回填主键
	  * @param jdbcTemplate
	  * @param sql
	  * @param pss
	  * @return
	  */
	 public static <T> int[] batchUpdateWithKeyHolder(JdbcTemplate jdbcTemplate, final String sql, final BatchPreparedStatementSetterWithKeyHolder<T> pss) {
		// The statement is created with RETURN_GENERATED_KEYS so that getGeneratedKeys has keys to
		// return after each execution.
		return jdbcTemplate.execute(new PreparedStatementCreator() {
			@Override
			public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
				return con.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
			}
		}, new PreparedStatementCallback<int[]>() {
			@Override
			public int[] doInPreparedStatement(PreparedStatement ps) throws SQLException, DataAccessException {
				try {
					 int batchSize = pss.getBatchSize();
					 InterruptibleBatchPreparedStatementSetter ipss =
							(pss instanceof InterruptibleBatchPreparedStatementSetter ? (InterruptibleBatchPreparedStatementSetter) pss : null);
					 KeyHolder keyHolder = new GeneratedKeyHolder();
					 try {
						 int[] result = null;
						 // With batch support all rows are queued and sent by one executeBatch,
						 // then the keys are read once; without it every row is executed on its
						 // own and its keys are read straight after, so the key list grows in row
						 // order either way.
						 if (JdbcUtils.supportsBatchUpdates(ps.getConnection())) {
							for (int i = 0; i < batchSize; i++) {
								// Values are bound before isBatchExhausted is asked, so the
								// exhausting row is bound but never queued or executed: with
								// batchSize 5 and exhaustion at i=3, only rows 0 to 2 run.
								pss.setValues(ps, i);
								if (ipss != null && ipss.isBatchExhausted(i)) {
									break;
								}
								ps.addBatch();
							}
							
							result = ps.executeBatch();
							generatedKeys(ps, keyHolder);
						}
						else {
							List<Integer> rowsAffected = new ArrayList<Integer>();
							for (int i = 0; i < batchSize; i++) {
								pss.setValues(ps, i);
								if (ipss != null && ipss.isBatchExhausted(i)) {
									break;
								}
								 rowsAffected.add(ps.executeUpdate());

								 generatedKeys(ps, keyHolder);
							}
							
							 // Gives the fallback path the same int[] shape as executeBatch, one
							 // update count per executed row.
							 result = UtilCollection.tointArray(rowsAffected);
						}
						
						return result;
					} finally {
						// In finally, so the setter receives whatever keys were gathered even when
						// an execution throws part way.
						pss.setPrimaryKey(keyHolder);
					}
				}finally {
					// Outer finally, so the setter's parameters are released after setPrimaryKey
					// has run, on success or failure.
					if (pss instanceof ParameterDisposer) {
						((ParameterDisposer) pss).cleanupParameters();
					}
				}
			}
		});
	 }
	 
	 	
		/**
		 * Appends each generated-key row to the holder's list as a column-name-to-value map; a
		 * null result set leaves the list unchanged. A failure while closing is swallowed so it
		 * cannot replace the result or an earlier exception.
		 */
		@SuppressWarnings({ "rawtypes", "unchecked" })
		private static void generatedKeys(PreparedStatement ps, KeyHolder keyHolder) throws SQLException{
			List<Map<String, Object>> keys = keyHolder.getKeyList();
			ResultSet rs = ps.getGeneratedKeys();
			
			if (rs == null) {
				return ;
			}
			
			try {
				keys.addAll(new RowMapperResultSetExtractor(new ColumnMapRowMapper(), 1).extractData(rs));
			} finally {
				try {
					rs.close();
				}
				catch (Exception ex) {
				}
			}
		}
	 
		/**
		 * 通过namedParameterJdbcTemplate插入
		 * @param namedParameterJdbcTemplate
		 * @param sql
		 * @param obj
		 * @return
		 */
		public static <T> KeyHolder insertAndReturnKeyHolder(NamedParameterJdbcTemplate namedParameterJdbcTemplate, String sql, T obj) {
			GeneratedKeyHolder generatedKeyHolder = new GeneratedKeyHolder();
			// BeanPropertySqlParameterSource resolves each named parameter from the bean property
			// of the same name on obj.
			namedParameterJdbcTemplate.update(sql, new BeanPropertySqlParameterSource(obj), generatedKeyHolder);
			return generatedKeyHolder;
		}
	 

		public static <T> T queryForObject(JdbcTemplate template, String sql, RowMapper<T> rowMapper, Object... args) throws DataAccessException {
			List<T> results = template.query(sql, rowMapper, args);
			// Unlike JdbcTemplate.queryForObject, no rows gives null instead of an exception; two
			// or more rows still make requiredSingleResult throw.
			return results.isEmpty() ? null : DataAccessUtils.requiredSingleResult(results);
		}
	 
		public static <T> T queryForObject(JdbcTemplate template, String sql, Class<T> clazz, Object... args) throws DataAccessException {
			// SingleColumnRowMapper expects exactly one column and converts its value to clazz.
			List<T> results = template.query(sql, new SingleColumnRowMapper<T>(clazz), args);
			return results.isEmpty() ? null : DataAccessUtils.requiredSingleResult(results);
		}
		
		/**
		 * 产生占位符.
		 * @param size
		 * @return
		 */
		public static String placeHolder(int size) {
			// Capacity size*2 holds one "?," per placeholder. placeHolder(3) gives "?,?,?"; zero
			// or a negative size skips the loop and yields an empty string.
			StringBuilder buf = new StringBuilder(size << 1);
			for (int i = 0; i < size; ++i) {
				buf.append("?,");
			}
			
			// Guard keeps deleteCharAt from being called with index -1 when nothing was appended.
			if (buf.length() > 0) {
				buf.deleteCharAt(buf.length() - 1);
			}
			return buf.toString();
		}
		
		   /**
		    * 查询单条记录
		    * @param template
		    * @param sql
		    * @param paramSource
		    * @param rowMapper
		    * @return
		    */
		 public static <T> T queryForObject(NamedParameterJdbcTemplate template, 
				 String sql, SqlParameterSource paramSource, RowMapper<T> rowMapper) {
			 // Same zero-to-null, one-to-value, many-to-exception rule as the JdbcTemplate
			 // overloads, here with named parameters.
			 List<T> results = template.query(sql, paramSource, rowMapper);
			 return results.isEmpty() ? null : DataAccessUtils.requiredSingleResult(results);
		 }
		 
		    public static <T> T queryForObject(NamedParameterJdbcTemplate template, 
					String sql, Map<String, ?> paramMap, RowMapper<T> rowMapper) {
		    	 List<T> results = template.query(sql, paramMap, rowMapper);
				 return results.isEmpty() ? null : DataAccessUtils.requiredSingleResult(results);
		    }
		    
		    public static <T> T queryForObject(NamedParameterJdbcTemplate template, 
					String sql, SqlParameterSource paramSource, Class<T> requiredType) {
		    	 // Single-column conversion as in the positional overload, with named parameters
		    	 // taken from paramSource.
		    	 List<T> results = template.query(sql, paramSource, new SingleColumnRowMapper<T>(requiredType));
				 return results.isEmpty() ? null : DataAccessUtils.requiredSingleResult(results);
		    }
		    
		    public static <T> T queryForObject(NamedParameterJdbcTemplate template, 
					String sql, Map<String, ?> paramMap, Class<T> requiredType) {
		    	 List<T> results = template.query(sql, paramMap, new SingleColumnRowMapper<T>(requiredType));
				 return results.isEmpty() ? null : DataAccessUtils.requiredSingleResult(results);
		    }
		    
		    /**
		     * 查询结果转换成map
		     * @param jdbcTemplate
		     * @param sql
		     * @param rowMapper
		     * @param keyProp
		     * @param args
		     * @return
		     */
		    @SuppressWarnings("unchecked")
			public static <K, T> Map<K, T> queryForMap(JdbcTemplate jdbcTemplate, String sql, final RowMapper<T> rowMapper, final String keyProp, final Object... args){
				// Result is a HashMap, so row order is lost; when two rows share the same keyProp
				// value the later row replaces the earlier one, and an empty result gives an empty
				// map.
				final Map<K, T> result = new HashMap<>();
				jdbcTemplate.query(sql, new RowCountCallbackHandler() {
					@Override
					protected void processRow(ResultSet rs, int rowNum) throws SQLException {
						T value = rowMapper.mapRow(rs, rowNum);
						// The key is read from the already mapped object through
						// UtilObj.getPropValue, so keyProp names a property of T, not a column.
						result.put((K) UtilObj.getPropValue(value, keyProp), value);
					}
				}, args);
				return result;
			}
			
			public static Map<String, Object> queryForMap(JdbcTemplate jdbc, String sql, Object... args) {
				List<Map<String, Object>> results = jdbc.queryForList(sql, args);
				// Each row comes back as a column-name-to-value map; no rows gives null and more
				// than one row throws.
				return results.isEmpty() ? null : DataAccessUtils.requiredSingleResult(results);
			}
			
			public static void batchUpdate(JdbcTemplate jdbcTemplate, String sql, List<Object[]> batchArgs) {
				// Each chunk from UtilCollection.split is sent as its own batchUpdate call, so a
				// failure in one chunk comes after earlier chunks have already been sent.
				Iterable<List<Object[]>> batches = UtilCollection.split(batchArgs,
						batchMaxSize);
				for (List<Object[]> batch : batches) {
					jdbcTemplate.batchUpdate(sql, batch);
				}
			}
			
			public static boolean isValid(DataSource ds, int timeout) throws SQLException {
			    // try-with-resources closes the connection whether isValid returns or throws.
			    try (Connection conn = ds.getConnection()) {
			    	return conn.isValid(timeout);
			    } catch (SQLException e) {
			    	// Hive驱动不支持isValid，视为有效
			    	if ("Method not supported".equals(e.getMessage())) {
						// Accepted as valid only when the message matches and the top stack frame
						// is in HiveConnection; every other SQLException, including one from
						// getConnection, is rethrown.
						StackTraceElement[] traces = e.getStackTrace();
						if (!UtilCollection.isEmpty(traces)) {
							if ("org.apache.hive.jdbc.HiveConnection".equals(traces[0].getClassName())) {
								return true;
							}
						}
					}
			        throw e;
			    }
			}
			
			public static boolean exist(JdbcTemplate jdbc, String sql, Object... args) {
				// Loads every matching row into memory just to test for one, so the query itself
				// should restrict the rows it returns.
				return !jdbc.queryForList(sql, args).isEmpty();
			}
}
