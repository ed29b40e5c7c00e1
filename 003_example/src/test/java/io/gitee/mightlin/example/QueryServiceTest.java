/*
 * Tests StaffQueryService against four staff created before each test and rolled back after it: a
 * d1 20, b d1 30, c d1 40 and d d2 35. Each test builds a BaseQuery from a StaffQuery plus select,
 * sort and page settings. It then checks the names and total that come back.
 */
package io.gitee.mightlin.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;

import io.gitee.mightlin.common.model.BaseQuery;
import io.gitee.mightlin.common.model.PageParam;
import io.gitee.mightlin.common.model.QueryResult;
import io.gitee.mightlin.common.model.RangeQuery;
import io.gitee.mightlin.common.model.RangeSymbol;
import io.gitee.mightlin.example.domain.Staff;
import io.gitee.mightlin.example.domain.StaffQuery;
import io.gitee.mightlin.example.domain.StaffVO;
import io.gitee.mightlin.example.query.StaffQueryService;
import io.gitee.mightlin.example.repository.StaffRepository;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.transaction.annotation.Transactional;

@SpringBootTest
@Transactional
class QueryServiceTest {

    @Autowired
    private StaffRepository repository;

    @Autowired
    private StaffQueryService queryService;

    private Staff a;

    /**
     * Runs inside the test's transaction, so the four rows vanish on rollback.
     */
    @BeforeEach
    void createStaff() {
        a = RepositoryTest.staff("a", "d1", "c1", 20);
        repository.create(a);
        repository.create(RepositoryTest.staff("b", "d1", "c2", 30));
        repository.create(RepositoryTest.staff("c", "d1", "c3", 40));
        repository.create(RepositoryTest.staff("d", "d2", "c4", 35));
    }

    /**
     * Builds an age range from the given bounds and RangeSymbol strings; a null symbol is passed
     * through as is.
     */
    static RangeQuery ageRange(Long start, String startSymbol, Long end, String endSymbol) {
        RangeQuery range = new RangeQuery();
        range.setField("age");
        range.setStart(start);
        range.setStartSymbol(startSymbol);
        range.setEnd(end);
        range.setEndSymbol(endSymbol);
        return range;
    }

    static List<String> names(QueryResult<StaffVO> result) {
        return result.getRecords().stream().map(StaffVO::getName).collect(Collectors.toList());
    }

    @Test
    void searchRangeSelectSortAndPage() {
        StaffQuery param = new StaffQuery();
        param.setDept("d1");
        param.setAgeRange(ageRange(25L, RangeSymbol.GE, 40L, RangeSymbol.LE));
        BaseQuery<StaffQuery> query = new BaseQuery<>();
        query.setSearchParam(param);
        query.setSelectFieldList(Arrays.asList("name", "phone"));
        query.setSortFieldList(Collections.singletonList("-age"));
        PageParam pageParam = new PageParam();
        pageParam.setSize(1);
        query.setPageParam(pageParam);

        // Dept d1 with 25 ≤ age ≤ 40 leaves b 30 and c 40, so the total is 2. -age puts c first,
        // and a page size of 1 keeps just c. Only name and phone are selected, so age comes back
        // null while phone is decrypted.
        QueryResult<StaffVO> result = queryService.query(query);
        assertEquals(2, result.getTotal());
        assertEquals(Collections.singletonList("c"), names(result));
        assertEquals("138-c", result.getRecords().get(0).getPhone());
        assertNull(result.getRecords().get(0).getAge());
    }

    @Test
    void rulesOfTheQueryModel() {
        // Exclusive bounds, a bound without a symbol left out, names without a column ignored,
        // and the business filter as the starting point.
        StaffQuery param = new StaffQuery();
        param.setAgeRange(ageRange(20L, RangeSymbol.GT, 30L, null));
        BaseQuery<StaffQuery> query = new BaseQuery<>();
        query.setSearchParam(param);
        query.setSelectFieldList(Collections.singletonList("age; DROP TABLE staff"));
        query.setSortFieldList(Arrays.asList("nope", "age"));
        // age > 20 with no upper bound leaves b 30, c 40 and d 35; the unknown sort name nope is
        // dropped, and age ascending gives b, d, c.
        QueryResult<StaffVO> result = queryService.query(query);
        assertEquals(Arrays.asList("b", "d", "c"), names(result));
        assertEquals(3, result.getTotal());

        // The wrapper adds dept = d1, and the new range 20 ≤ age < 40 applies on top of it,
        // leaving a 20 and b 30; c 40 falls out at the exclusive end.
        query.setQueryWrapper(new QueryWrapper<Staff>().eq("dept", "d1"));
        param.setAgeRange(ageRange(20L, RangeSymbol.GE, 40L, RangeSymbol.LT));
        assertEquals(Arrays.asList("a", "b"), names(queryService.query(query)));
    }

    @Test
    void getByIdAndConvertAndCount() {
        // Reads one row by id and maps it to a VO with its phone decrypted.
        StaffVO vo = queryService.getByIdAndConvert(a.getId());
        assertEquals("a", vo.getName());
        assertEquals("138-a", vo.getPhone());
        // count takes no filter and sees all four rows made in createStaff.
        assertEquals(4, queryService.count());
    }
}
