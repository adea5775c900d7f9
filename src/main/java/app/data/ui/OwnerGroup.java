/*
 * Models one group of owner records for a RecyclerView list, holding a version, a nullable code
 * and the OwnerRecord entries, with a DiffUtil callback for comparing old and new groups. The
 * version serves as a group's identity, and the ordered record counts serve as its content.
 */
package app.data.ui;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class OwnerGroup
{
    public long version = 0L;

    public List<OwnerRecord> records = new ArrayList<>();

    public Long code;

    public static final DiffUtil.ItemCallback<OwnerGroup> diffCallback = new DiffUtil.ItemCallback<OwnerGroup>()
    {
        @Override
        public boolean areItemsTheSame(@NonNull OwnerGroup oldItem, @NonNull OwnerGroup newItem)
        {
            return (oldItem.version == newItem.version);
        }

        @Override
        public boolean areContentsTheSame(@NonNull OwnerGroup oldItem, @NonNull OwnerGroup newItem)
        {
            boolean same = true;

            // Contents match only when the versions agree, the lists have equal size and the count
            // at each index is equal. For example, counts [2,5] against [2,6] differ at index 1.
            // ownerId, ratio and code play no part in the comparison.
            if(!Objects.equals(oldItem.version, newItem.version))
                same = false;
            else if(oldItem.records.size() == newItem.records.size())
            {
                for(int i = 0; i < oldItem.records.size(); i++)
                {
                    try
                    {
                        if(oldItem.records.get(i).count != newItem.records.get(i).count)
                        {
                            same = false;
                            break;
                        }
                    }
                    catch (IndexOutOfBoundsException ioobe)
                    {
                        same = false;
                        break;
                    }
                }
            }
            else
                same = false;

            return same;
        }
    };

    public OwnerGroup(Long code, long version)
    {
        this.code = code;
        this.version = version;
    }
}
